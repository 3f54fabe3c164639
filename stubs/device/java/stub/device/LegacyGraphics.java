// Stand-in for two parts of the device's graphics where Robolectric's legacy graphics play them
// (its native graphics, used where they exist, keep their own): pictures decoded from a file
// descriptor and a matrix set from itself behave as the platform's do. uCrop's screen needs both:
// its loader decodes one descriptor twice (bounds, then pixels), which Robolectric's legacy decoder
// closes after the first read, and its image view sets its matrix from itself, which Robolectric's
// legacy matrix resets to the identity first.
package stub.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.shadows.ShadowNativeMatrix;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

public class LegacyGraphics {

    /** Decoding from a descriptor leaves it open at the offset it had. */
    @Implements(value = BitmapFactory.class, shadowPicker = Decoder.Picker.class)
    public static class Decoder extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
            byte[] bytes;
            try {
                FileChannel channel = new FileInputStream(fd).getChannel();
                long offset = channel.position();
                bytes = Channels.newInputStream(channel).readAllBytes();
                channel.position(offset);
            } catch (IOException e) {
                return null;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(Decoder.class, ShadowNativeBitmapFactory.class);
            }
        }
    }

    /** Setting a matrix from itself leaves it as it is. */
    @Implements(value = Matrix.class, shadowPicker = SelfSetMatrix.Picker.class)
    public static class SelfSetMatrix extends ShadowLegacyMatrix {
        @RealObject
        private Matrix real;

        @Implementation
        @Override
        protected void set(Matrix src) {
            if (src != real) super.set(src);
        }

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(SelfSetMatrix.class, ShadowNativeMatrix.class);
            }
        }
    }
}
