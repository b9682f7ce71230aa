/*
 * Stand-in for libnative_engine.so, the native book engine behind ru.telralor.mes.jni.Engine, which
 * is outside code and is not rebuilt here. It answers every native method as an engine whose base
 * holds nothing: opening succeeds, the base has one empty dictionary list (the dictionary screen
 * needs a list to start on), every list is at its root with no words, every lookup finds nothing,
 * getContentInfo answers with the engine's error form, and every save fails. It keeps no state,
 * reads no book and writes no file. tools/build.py builds it into target/native (see README).
 */
#include <string.h>
#include <jni.h>

#define FN(name) Java_ru_telralor_mes_jni_Engine_##name

/* The one list of the empty base is a dictionary (WordListType.Dictionary). */
#define DICTIONARY_USAGE 1
/* The lowest engine version that the reader accepts (BookContentProvider.isEngineVersionSupported). */
#define ENGINE_VERSION 126

static jobjectArray empty_array(JNIEnv *env, const char *class_name) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, class_name), NULL);
}

static jstring empty_string(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

static jintArray empty_ints(JNIEnv *env) { return (*env)->NewIntArray(env, 0); }

JNIEXPORT void JNICALL FN(setNeedDictionary)(JNIEnv *env, jobject self, jboolean need) {}

JNIEXPORT jboolean JNICALL FN(open)(JNIEnv *env, jobject self, jstring folder, jstring file) { return JNI_TRUE; }

JNIEXPORT jstring JNICALL FN(getTitle)(JNIEnv *env, jobject self) { return empty_string(env); }

/* The empty base has no version of its own: -1.-1, the app's own "unknown". */
JNIEXPORT jobject JNICALL FN(getVersion)(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "ru/telralor/mes/jni/Engine$VersionInfo");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(II)V");
    return (*env)->NewObject(env, cls, init, (jint) -1, (jint) -1);
}

JNIEXPORT jint JNICALL FN(getNumberOfLists)(JNIEnv *env, jobject self) { return 1; }

JNIEXPORT jstring JNICALL FN(getCurrentLanguageForIndex)(JNIEnv *env, jobject self, jint list) {
    return empty_string(env);
}

JNIEXPORT jboolean JNICALL FN(hasHierarchy__I)(JNIEnv *env, jobject self, jint word) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL FN(isRoot)(JNIEnv *env, jobject self, jint list) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL FN(hasHierarchy__II)(JNIEnv *env, jobject self, jint list, jint word) { return JNI_FALSE; }

JNIEXPORT jobjectArray JNICALL FN(doMorphologySearch)(JNIEnv *env, jobject self, jstring phrase) {
    return empty_array(env, "java/lang/String");
}

JNIEXPORT jobjectArray JNICALL FN(getWordVariants)(JNIEnv *env, jobject self, jint list, jint word) {
    return empty_array(env, "java/lang/String");
}

JNIEXPORT jintArray JNICALL FN(getWordVariantTypes)(JNIEnv *env, jobject self, jint list) { return empty_ints(env); }

JNIEXPORT jbyteArray JNICALL FN(getWordImage)(JNIEnv *env, jobject self, jint word, jint list) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jint JNICALL FN(getWordMaxSize)(JNIEnv *env, jobject self, jint word) { return 0; }

JNIEXPORT jint JNICALL FN(getEngineVersion)(JNIEnv *env, jobject self) { return ENGINE_VERSION; }

/* 0 with no words: callers read anything up to 0 as "not found" and still have a row to point at. */
JNIEXPORT jint JNICALL FN(getWordPositionByText__ILjava_lang_String_2)(JNIEnv *env, jobject self, jint list, jstring text) {
    return 0;
}

JNIEXPORT jint JNICALL FN(getWordPositionByText__Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring text) { return 0; }

JNIEXPORT jint JNICALL FN(getNumberOfWords)(JNIEnv *env, jobject self, jint list) { return 0; }

JNIEXPORT jboolean JNICALL FN(hasTranslation)(JNIEnv *env, jobject self, jint list, jint word) { return JNI_FALSE; }

JNIEXPORT jstring JNICALL FN(getContentInfo)(JNIEnv *env, jobject self, jint list, jintArray path) {
    return (*env)->NewStringUTF(env, "{\"error\":\"the base holds no content\"}");
}

JNIEXPORT jboolean JNICALL FN(setDeviceInfo)(JNIEnv *env, jobject self, jint screen_type, jint height, jint dpi) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL FN(getCurrentGlobalIndex)(JNIEnv *env, jobject self) { return -1; }

JNIEXPORT jintArray JNICALL FN(getCurrentPath)(JNIEnv *env, jobject self, jint list) { return empty_ints(env); }

JNIEXPORT jintArray JNICALL FN(getPath)(JNIEnv *env, jobject self, jint list, jint index) { return empty_ints(env); }

JNIEXPORT jboolean JNICALL FN(isPathValid)(JNIEnv *env, jobject self, jint list, jintArray path) { return JNI_FALSE; }

JNIEXPORT void JNICALL FN(goToByPath)(JNIEnv *env, jobject self, jint list, jintArray path) {}

JNIEXPORT jboolean JNICALL FN(getVideoBuilded)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL FN(getSlidesBuilded)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT jint JNICALL FN(getTestType)(JNIEnv *env, jobject self) { return 0; }

/* No question in an empty base; the callers cache and check the null. */
JNIEXPORT jobject JNICALL FN(getQuestionInfo)(JNIEnv *env, jobject self, jint list, jintArray index) { return NULL; }

JNIEXPORT void JNICALL FN(goToLevelUp)(JNIEnv *env, jobject self, jint list) {}

JNIEXPORT void JNICALL FN(goToLevelDown)(JNIEnv *env, jobject self, jint list, jint index) {}

JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jobject self) {}

/* No key has a part to chop off. */
JNIEXPORT jstring JNICALL FN(chop)(JNIEnv *env, jobject self, jstring key, jboolean current) { return key; }

JNIEXPORT jint JNICALL FN(compare)(JNIEnv *env, jobject self, jstring key1, jstring key2, jboolean current) {
    const char *a = (*env)->GetStringUTFChars(env, key1, NULL);
    const char *b = (*env)->GetStringUTFChars(env, key2, NULL);
    int c = strcmp(a, b);
    (*env)->ReleaseStringUTFChars(env, key1, a);
    (*env)->ReleaseStringUTFChars(env, key2, b);
    return c < 0 ? -1 : c > 0;
}

JNIEXPORT jbyteArray JNICALL FN(getImage)(JNIEnv *env, jobject self, jint list) { return (*env)->NewByteArray(env, 0); }

JNIEXPORT jobjectArray JNICALL FN(doFullTextSearch)(JNIEnv *env, jobject self, jstring phrase) {
    return empty_array(env, "ru/telralor/mes/jni/Engine$SearchResult");
}

JNIEXPORT jboolean JNICALL FN(hasFixedLandscapeOrientation)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL FN(isTeacherCheck)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL FN(saveTranslation)(JNIEnv *env, jobject self, jint list, jint word_type, jstring translation,
        jfloat x, jfloat y, jfloat z, jboolean current, jboolean from_dictionary, jboolean has_grammar_info) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(saveAtomicObjectById)(JNIEnv *env, jobject self, jint word, jstring file_name,
        jfloat x, jfloat y, jfloat z, jboolean from_dictionary) {
    return JNI_FALSE;
}

JNIEXPORT jintArray JNICALL FN(getUsage)(JNIEnv *env, jobject self, jint list) {
    jint usage = DICTIONARY_USAGE;
    jintArray usages = (*env)->NewIntArray(env, 1);
    (*env)->SetIntArrayRegion(env, usages, 0, 1, &usage);
    return usages;
}

JNIEXPORT jboolean JNICALL FN(saveAtomicObject)(JNIEnv *env, jobject self, jstring word, jstring file_name,
        jfloat x, jfloat y, jfloat z, jboolean has_grammar_info) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(saveSection)(JNIEnv *env, jobject self, jint index, jintArray path, jstring title,
        jfloat x, jfloat y, jfloat z, jboolean current) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(saveAtomicsWithComments)(JNIEnv *env, jobject self, jobjectArray words,
        jobjectArray encoded_names, jstring encoded_comment, jfloat x, jfloat y, jfloat z, jboolean current) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(GetAtomicObjectCount)(JNIEnv *env, jobject self) { return 0; }
