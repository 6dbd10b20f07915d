// Stand-in for an obfuscated CameraX internal (b_2) that holds a future (j_2).
package androidx.camera.core

import app.future.ListenableResult

class b_2(val j_2: ListenableResult)
