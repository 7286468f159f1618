/* Stand-in for the Cocos2d-x engine's native library (libgame.so), which is not rebuilt here:
   an empty library, so that Main's System.loadLibrary("game") has one to load. */
