/*
 * Switch lookup table indexed by upload-type ordinal: File maps to 1, Media to 2, and any other
 * ordinal stays 0. Catching NoSuchFieldError lets the table build even if either constant is
 * absent at run time.
 */
package app.upload.fragment;

import com.elrovel.features.upload.domain.entity.EntityUploadType;

public abstract class UploadTypeSwitchMap {
    public static final int[] $SwitchMap$com$elrovel$features$upload$domain$entity$EntityUploadType;

    static {
        int[] mapping = new int[EntityUploadType.values().length];
        try {
            mapping[EntityUploadType.File.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EntityUploadType.Media.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$elrovel$features$upload$domain$entity$EntityUploadType = mapping;
    }
}
