/*
 * Stand-in for the Matisse picker library (com.zhihu.matisse), which no registry this project
 * reaches serves: the image loader a selection is given. The stand-in hands the picking to the
 * system picker, which shows its own thumbnails, so the engine has nothing to load.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
