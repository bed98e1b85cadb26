package ali.sawel.AssassinCreedWorld.Model;

// One video of the "videos" node; the same object is saved under user/<uid>/likedVideo/<id>
public class VideosModel {

    private String id, videoTitle, videoSource;
    public boolean isLikedVideo;

    public VideosModel(String id, String videoTitle, String videoSource, boolean isLikedVideo) {
        this.id = id;
        this.videoTitle = videoTitle;
        this.videoSource = videoSource;
        this.isLikedVideo = isLikedVideo;
    }

    public String getId() {
        return id;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoSource() {
        return videoSource;
    }
}
