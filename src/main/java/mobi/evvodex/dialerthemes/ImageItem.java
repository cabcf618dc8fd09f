/*
 * Plain holder that pairs a title with an image path as strings. The constructor sets both, the
 * setters can replace them, and there are no checks for null or empty values.
 */
package mobi.evvodex.dialerthemes;

public class ImageItem {
    private String title;
    private String imagePath;
    
    public ImageItem(String title, String imagePath) {
        super();
        this.title = title;
        this.imagePath = imagePath;
    }
    
    public String getImagePath(){
        return imagePath;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
}
