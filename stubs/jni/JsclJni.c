/*
 * Stand-in for the native game core, library JsclJni (a game engine and renderer, not rebuilt here).
 * It implements the native methods that value, thread, audio and view declare: the save record is
 * kept in memory per device id, and the game loop draws a plain picture of the pressed key bits and
 * the marked tools, plays silence, and ends the game after a fixed number of frames.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define FRAME_W 320
#define FRAME_H 240
#define GAME_FRAMES 300
#define SAMPLE_RATE 44100
#define SOUND_BYTES (SAMPLE_RATE / 60 * 4)
#define CELL 16
#define GAP 19
#define LIT_KEY 0xFFFF
#define LIT_TOOL 0xFFE0
#define UNLIT 0x4208

/* The save record of one device id; a balance of -1 means never set. */
struct record {
	char *id;
	int coin;
	int flags;
	struct record *next;
};

static struct record unopened = { NULL, -1, 0, NULL };
static struct record *records = NULL;
static struct record *current = &unopened;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static volatile int state = 0;
static volatile int played = 0;
static volatile int tools = 0;
static jobject audioObject = NULL;
static jobject viewObject = NULL;
static unsigned short *pixels = NULL;

JNIEXPORT void JNICALL Java_com_fendavo_global_value_checkFileJni(JNIEnv *env, jclass cls, jstring file)
{
	const char *id = (*env)->GetStringUTFChars(env, file, NULL);
	struct record *r;
	pthread_mutex_lock(&lock);
	for (r = records; r != NULL && strcmp(r->id, id) != 0; r = r->next)
		;
	if (r == NULL) {
		r = calloc(1, sizeof *r);
		r->id = strdup(id);
		r->coin = -1;
		r->next = records;
		records = r;
	}
	current = r;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, file, id);
}

JNIEXPORT jint JNICALL Java_com_fendavo_global_value_getCoinJni(JNIEnv *env, jclass cls)
{
	return current->coin;
}

JNIEXPORT void JNICALL Java_com_fendavo_global_value_putCoinJni(JNIEnv *env, jclass cls, jint coin)
{
	current->coin = coin;
}

JNIEXPORT jint JNICALL Java_com_fendavo_global_value_getFlagJni(JNIEnv *env, jclass cls)
{
	return current->flags;
}

JNIEXPORT void JNICALL Java_com_fendavo_global_value_putFlagJni(JNIEnv *env, jclass cls, jint flag)
{
	current->flags |= flag;
}

/* The offer wall's app id and key are kept in the real library only. */
JNIEXPORT jint JNICALL Java_com_fendavo_global_value_getNum(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_fendavo_global_value_getString(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "");
}

/* Keeps a global reference to obj in *slot, or drops the one there when obj is it. */
static void hold(JNIEnv *env, jobject *slot, jobject obj, int keep)
{
	pthread_mutex_lock(&lock);
	if (keep || (*slot != NULL && (*env)->IsSameObject(env, *slot, obj))) {
		if (*slot != NULL)
			(*env)->DeleteGlobalRef(env, *slot);
		*slot = keep ? (*env)->NewGlobalRef(env, obj) : NULL;
	}
	pthread_mutex_unlock(&lock);
}

static jobject take(JNIEnv *env, jobject *slot)
{
	jobject obj;
	pthread_mutex_lock(&lock);
	obj = *slot != NULL ? (*env)->NewLocalRef(env, *slot) : NULL;
	pthread_mutex_unlock(&lock);
	return obj;
}

JNIEXPORT void JNICALL Java_com_fendavo_global_audio_init(JNIEnv *env, jobject thiz)
{
	hold(env, &audioObject, thiz, 1);
}

JNIEXPORT void JNICALL Java_com_fendavo_global_audio_uninit(JNIEnv *env, jobject thiz)
{
	hold(env, &audioObject, thiz, 0);
}

JNIEXPORT void JNICALL Java_com_fendavo_global_view_initJni(JNIEnv *env, jobject thiz, jobject buff)
{
	hold(env, &viewObject, thiz, 1);
	pixels = (*env)->GetDirectBufferAddress(env, buff);
}

JNIEXPORT void JNICALL Java_com_fendavo_global_view_uninitJni(JNIEnv *env, jobject thiz)
{
	hold(env, &viewObject, thiz, 0);
}

JNIEXPORT void JNICALL Java_com_fendavo_global_thread_setState(JNIEnv *env, jobject thiz, jint newState)
{
	if (newState == 5)
		played = 0;
	if (newState == 4) {
		played = 0;
		tools = 0;
	}
	state = newState;
}

JNIEXPORT void JNICALL Java_com_fendavo_global_thread_setTool(JNIEnv *env, jobject thiz, jint tool)
{
	tools |= 1 << tool;
}

/* A Java call that throws is reported and the loop goes on. */
static void clear(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void cell(int x, int y, unsigned short colour)
{
	int i, j;
	for (j = y; j < y + CELL; j++)
		for (i = x; i < x + CELL; i++)
			pixels[j * FRAME_W + i] = colour;
}

/* Each key bit gets a cell in the top row and each tool one in the row below, lit when set. */
static void draw(int input)
{
	int i;
	memset(pixels, 0, FRAME_W * FRAME_H * 2);
	for (i = 0; i < 16; i++)
		cell(8 + i * GAP, 8, (input & (1 << i)) ? LIT_KEY : UNLIT);
	for (i = 0; i < 5; i++)
		cell(8 + i * GAP, 8 + 2 * GAP, (tools & (1 << i)) ? LIT_TOOL : UNLIT);
}

JNIEXPORT jint JNICALL Java_com_fendavo_global_thread_runCore(JNIEnv *env, jobject thiz)
{
	jclass threadClass = (*env)->GetObjectClass(env, thiz);
	jclass viewClass = (*env)->FindClass(env, "com/fendavo/global/view");
	jclass audioClass = (*env)->FindClass(env, "com/fendavo/global/audio");
	jmethodID getinput = (*env)->GetMethodID(env, threadClass, "getinput", "()I");
	jmethodID over = (*env)->GetMethodID(env, threadClass, "over", "()V");
	jmethodID flush = (*env)->GetMethodID(env, viewClass, "flush", "()V");
	jmethodID start = (*env)->GetMethodID(env, audioClass, "start", "(IZ)V");
	jmethodID write = (*env)->GetMethodID(env, audioClass, "write", "([BI)V");
	jmethodID end = (*env)->GetMethodID(env, audioClass, "end", "()V");
	jbyteArray silence = (*env)->NewByteArray(env, SOUND_BYTES);
	jobject sound = take(env, &audioObject);
	jobject screen;

	/* A core started after an earlier one was told to end (state 3) begins a new, idle game. */
	if (state == 3) {
		state = 0;
		played = 0;
		tools = 0;
	}
	(*env)->CallStaticVoidMethod(env, viewClass, (*env)->GetStaticMethodID(env, viewClass, "setwh", "(II)V"), FRAME_W, FRAME_H);
	clear(env);
	if (sound != NULL) {
		(*env)->CallVoidMethod(env, sound, start, SAMPLE_RATE, JNI_TRUE);
		clear(env);
	}
	while (state != 3) {
		if ((state == 1 || state == 5) && played < GAME_FRAMES) {
			int input = (*env)->CallIntMethod(env, thiz, getinput);
			clear(env);
			screen = take(env, &viewObject);
			if (screen != NULL && pixels != NULL) {
				draw(input);
				(*env)->CallVoidMethod(env, screen, flush);
				clear(env);
				(*env)->DeleteLocalRef(env, screen);
			}
			if (sound != NULL) {
				(*env)->CallVoidMethod(env, sound, write, silence, SOUND_BYTES);
				clear(env);
			}
			if (++played == GAME_FRAMES) {
				(*env)->CallVoidMethod(env, thiz, over);
				clear(env);
			}
		}
		usleep(16000);
	}
	if (sound != NULL) {
		(*env)->CallVoidMethod(env, sound, end);
		clear(env);
	}
	return 0;
}
