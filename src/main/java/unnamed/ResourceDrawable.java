package unnamed;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * The picture of a drawable resource, decoded from its file.
 */
public class ResourceDrawable extends BitmapDrawable {

    public ResourceDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
