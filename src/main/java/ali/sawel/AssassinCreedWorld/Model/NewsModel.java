/*
 * Holder for one news item as NewsFragment builds it: id is the child's key, heading and source
 * are read through getters, and desc and thumbnail are public fields.
 */
package ali.sawel.AssassinCreedWorld.Model;

// One child of "news", keyed by its time in millis
public class NewsModel {

    private String id, heading, source;
    public String desc, thumbnail;

    public NewsModel(String id, String heading, String desc, String thumbnail, String source) {
        this.id = id;
        this.heading = heading;
        this.desc = desc;
        this.thumbnail = thumbnail;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getSource() {
        return source;
    }
}
