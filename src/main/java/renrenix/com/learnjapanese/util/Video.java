package renrenix.com.learnjapanese.util;

/**
 * A course video: type is its course key, title the course title where given ("" otherwise).
 */
public class Video {
    public String type;
    public String youtube_id;
    public String name;
    public String title = "";
    public int num;
    public boolean fav = false;

    public Video(String type, String youtube_id, String name) {
        this.type = type;
        this.youtube_id = youtube_id;
        this.name = name;
    }

    public Video(String type, String youtube_id, String name, int num) {
        this(type, youtube_id, name);
        this.num = num;
    }

    public Video(String type, String youtube_id, String name, String title, int num) {
        this(type, youtube_id, name, num);
        this.title = title;
    }
}
