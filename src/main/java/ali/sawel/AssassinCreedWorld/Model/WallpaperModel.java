/*
 * Holder for one wallpaper, whose title WallpaperFragment's search matches against.
 */
package ali.sawel.AssassinCreedWorld.Model;

// One child of "wallpapers"
public class WallpaperModel {

    public String url, title;

    public WallpaperModel(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
