package renrenix.com.learnjapanese.util;

/**
 * A course: key_cate is the Video type key of its videos.
 */
public class Categoria {
    public String key_cate;
    public String name;

    public Categoria(String key_cate, String name) {
        this.key_cate = key_cate;
        this.name = name;
    }
}
