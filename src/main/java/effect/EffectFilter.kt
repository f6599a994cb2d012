/*
 * Builds a fragment shader for GSY's GL video view that averages a square of texels around each
 * point. Each step is radius/samples over the view size, so the outermost tap lies radius pixels
 * away.
 */
package effect

import android.opengl.GLSurfaceView
import java.util.Locale
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView

/**
 * A soft-focus video effect: each pixel is blended with `samples` neighbours on each side, `radius`
 * pixels apart at most.
 */
class EffectFilter(private val radius: Float, private val samples: Int) : GSYVideoGLView.ShaderInterface {
    override fun getShader(glSurfaceView: GLSurfaceView): String {
        // Example: radius 8, samples 4, width 1080 gives 8/4/1080 ≈ 0.001852 in texture units.
        // Locale.ROOT keeps the decimal point GLSL needs, and coerceAtLeast(1) avoids dividing by
        // a zero size before layout.
        val stepX = "%.6f".format(Locale.ROOT, radius / samples / glSurfaceView.width.coerceAtLeast(1))
        val stepY = "%.6f".format(Locale.ROOT, radius / samples / glSurfaceView.height.coerceAtLeast(1))
        // Loop bounds and the divisor are inlined as literals. Example: samples 2 gives 5×5 = 25
        // taps divided by 25.0.
        return """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                vec4 sum = vec4(0.0);
                for (int i = -$samples; i <= $samples; i++) {
                    for (int j = -$samples; j <= $samples; j++) {
                        sum += texture2D(sTexture, vTextureCoord + vec2(float(i) * $stepX, float(j) * $stepY));
                    }
                }
                gl_FragColor = sum / ${(2 * samples + 1) * (2 * samples + 1)}.0;
            }
        """.trimIndent()
    }
}
