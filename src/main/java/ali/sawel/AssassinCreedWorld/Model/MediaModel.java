/*
 * Plain holder for one media entry. All four arguments are Strings, so a swapped order still
 * compiles.
 */
package ali.sawel.AssassinCreedWorld.Model;

// One child of "media"
public class MediaModel {

    public String MediaSource, MediaTitle, MediaDesc, MediaImage;

    public MediaModel(String MediaSource, String MediaTitle, String MediaDesc, String MediaImage) {
        this.MediaSource = MediaSource;
        this.MediaTitle = MediaTitle;
        this.MediaDesc = MediaDesc;
        this.MediaImage = MediaImage;
    }
}
