/*
 * Stand-in for the native library behind NativeKernelBridge, which is not here. It holds the two
 * natives the delivery calls: whether a descriptor is a read-only regular file of a given size,
 * and a non-blocking flock on it. The build compiles it with gcc; NativeBridgeStandIn puts it where
 * the bridge loads it from.
 */
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <string.h>
#include <sys/file.h>
#include <sys/stat.h>

JNIEXPORT jboolean JNICALL
Java_com_melneza_webkit_internal_delivery_NativeKernelBridge_isReadOnlyFile(JNIEnv *env, jclass type, jint fd, jlong size) {
    struct stat st;
    int flags = fcntl(fd, F_GETFL);
    if (flags < 0 || fstat(fd, &st) != 0) {
        return JNI_FALSE;
    }
    return (flags & O_ACCMODE) == O_RDONLY && S_ISREG(st.st_mode) && st.st_size == size;
}

JNIEXPORT jboolean JNICALL
Java_com_melneza_webkit_internal_delivery_NativeKernelBridge_tryFileLock(JNIEnv *env, jclass type, jint fd, jboolean exclusive) {
    if (flock(fd, (exclusive ? LOCK_EX : LOCK_SH) | LOCK_NB) == 0) {
        return JNI_TRUE;
    }
    if (errno == EWOULDBLOCK) {
        return JNI_FALSE;
    }
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), strerror(errno));
    return JNI_FALSE;
}
