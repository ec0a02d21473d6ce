package image.postprocess

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor

/**
 * Blurs the image: [iterations] passes of a box blur of [blurRadius].
 */
class ImageResizeOptions(iterations: Int, blurRadius: Int) : IterativeBoxBlurPostProcessor(iterations, blurRadius)
