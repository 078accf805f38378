/*
 * Stand-in for the Matisse picker library (com.zhihu.matisse), which no registry this project
 * reaches serves: its Glide-based image engine (see ImageEngine: nothing to load here).
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
