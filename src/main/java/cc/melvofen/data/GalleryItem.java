/*
 * A serializable pair of a gallery image id and its URL, both fixed at construction.
 */
package cc.melvofen.data;

import java.io.Serializable;

public class GalleryItem implements Serializable {
    
    private static final long serialVersionUID = 7615945604060953353L;
    
    public final String id;
    public final String url;
    
    public GalleryItem(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
