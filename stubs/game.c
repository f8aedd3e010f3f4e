/* Stand-in for the native game engine (library game): it keeps the frame buffer and marks the
 * pixel under each down or move event white. */
#include <jni.h>

static jshort *frame;
static jint frameWidth, frameHeight;

JNIEXPORT void JNICALL Java_com_flurry_android_org_EngineBridge_d(JNIEnv *env, jclass cls,
		jint sdkVersion, jint width, jint height, jobject buffer, jobject bridge) {
	frame = (*env)->GetDirectBufferAddress(env, buffer);
	frameWidth = width;
	frameHeight = height;
}

JNIEXPORT void JNICALL Java_com_flurry_android_org_EngineBridge_P(JNIEnv *env, jclass cls,
		jint event, jint x, jint y) {
	if ((event == 1 || event == 3) && frame && x >= 0 && x < frameWidth && y >= 0 && y < frameHeight) {
		frame[y * frameWidth + x] = (jshort) 0xFFFF;
	}
}
