/*
 * Two independent Robolectric checks. The first checks that Glide finds exactly one module in the
 * manifest and ends up decoding ARGB_8888. The second checks that AudioItem comes back from a
 * Parcel as a distinct object and that its CREATOR builds typed arrays.
 */
package com.mivorio.dev637672.app691307;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideAndAudioTest {

    @Test
    public void glideTakesTheManifestModuleAndDecodesArgb8888() throws Exception {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // ManifestParser reads the GlideModule entries declared as manifest meta-data.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        // Glide.get parses the manifest and applies the modules; its own default is RGB_565.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getDecodeFormat is private in Glide, so the test reaches it by reflection and depends on
        // that name.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }

    @Test
    public void audioItemComesBackFromAParcelAsANewEmptyItem() {
        AudioItem item = new AudioItem();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinding to the start is required; reading from the write position would find no data.
        parcel.setDataPosition(0);

        Object copy = parcel.readParcelable(AudioItem.class.getClassLoader());
        parcel.recycle();
        assertTrue(copy instanceof AudioItem);
        assertNotSame(item, copy);
        // newArray must return an AudioItem array of the requested length, which Parcel relies on
        // for typed arrays.
        Object[] items = AudioItem.CREATOR.newArray(3);
        assertTrue(items instanceof AudioItem[]);
        assertEquals(3, items.length);
    }
}
