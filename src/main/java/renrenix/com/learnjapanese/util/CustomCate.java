package renrenix.com.learnjapanese.util;

/**
 * A category row: its name and its index in the category resource.
 */
public class CustomCate {
    public String cate_name;
    public int num_cate;

    public CustomCate(String cate_name, int num_cate) {
        this.cate_name = cate_name;
        this.num_cate = num_cate;
    }
}
