package ali.sawel.AssassinCreedWorld.Model;

// One child of "categories"; the short description is not shown
public class AllAssassinRecyclerModel {

    public String name, long_Desc, thumbnail, link, list;

    public AllAssassinRecyclerModel(String name, String short_desc, String long_Desc, String thumbnail, String link, String list) {
        this.name = name;
        this.long_Desc = long_Desc;
        this.thumbnail = thumbnail;
        this.link = link;
        this.list = list;
    }
}
