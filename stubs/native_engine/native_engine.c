/*
 * Stand-in for libnative_engine.so, the native book engine behind ru.telralor.mes.jni.Engine, which
 * is outside code and is not rebuilt here. It reads from the base it opens only what the stand-in
 * backend's zip of a base (the file the app keeps as the .datf) names in its base.json, stored
 * uncompressed: the base's version and, for a dictionary, its words with their translations. Every
 * base has one flat dictionary list (the dictionary screen needs a list to start on) of those words,
 * none in most bases; each word's page is its translation, with the link to the book's components
 * that the reader's page offers (the reader's JS bridge). Every other lookup finds nothing,
 * getContentInfo answers with the engine's error form, and every other save fails.
 * tools/build.py builds it into target/native (see README).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>

#define FN(name) Java_ru_telralor_mes_jni_Engine_##name

/* The one list of a base is a dictionary (WordListType.Dictionary). */
#define DICTIONARY_USAGE 1
/* The lowest engine version that the reader accepts (BookContentProvider.isEngineVersionSupported). */
#define ENGINE_VERSION 126

static jobjectArray empty_array(JNIEnv *env, const char *class_name) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, class_name), NULL);
}

static jstring empty_string(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

static jintArray empty_ints(JNIEnv *env) { return (*env)->NewIntArray(env, 0); }

/* The version of the base last opened; -1.-1, the app's own "unknown", when it names none. */
static int base_major = -1, base_minor = -1;

/* The words of the base last opened, each with its translation, and the word its list is at. */
#define MAX_WORDS 256
static char *words[MAX_WORDS][2];
static int word_count = 0, current_word = 0;

static unsigned le16(const unsigned char *p) { return p[0] | p[1] << 8; }

static unsigned long le32(const unsigned char *p) { return le16(p) | (unsigned long) le16(p + 2) << 16; }

/* The stored (uncompressed) entry [name] of the zip file [path], NUL-terminated, or NULL: the zip's central
 * directory is found through its end record (a zip without an archive comment). */
static char *zip_entry(const char *path, const char *name) {
    unsigned char end[22], entry[46], local[30];
    char *content = NULL;
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    if (fseek(f, -22, SEEK_END) == 0 && fread(end, 1, 22, f) == 22 && le32(end) == 0x06054b50) {
        long at = (long) le32(end + 16);
        for (unsigned i = 0; i < le16(end + 10) && content == NULL; i++) {
            char entry_name[64] = "";
            if (fseek(f, at, SEEK_SET) != 0 || fread(entry, 1, 46, f) != 46 || le32(entry) != 0x02014b50) break;
            unsigned name_length = le16(entry + 28);
            unsigned long size = le32(entry + 20);
            if (name_length < sizeof entry_name && fread(entry_name, 1, name_length, f) == name_length
                    && strcmp(entry_name, name) == 0 && le16(entry + 10) == 0
                    && fseek(f, (long) le32(entry + 42), SEEK_SET) == 0 && fread(local, 1, 30, f) == 30
                    && fseek(f, le16(local + 26) + le16(local + 28), SEEK_CUR) == 0) {
                content = calloc(size + 1, 1);
                if (content != NULL && fread(content, 1, size, f) != size) {
                    free(content);
                    content = NULL;
                }
            }
            at += 46 + name_length + le16(entry + 30) + le16(entry + 32);
        }
    }
    fclose(f);
    return content;
}

/* Where the value of [key] starts in the JSON text [json] (past the colon and spaces), or NULL. */
static const char *json_value(const char *json, const char *key) {
    char quoted[64];
    snprintf(quoted, sizeof quoted, "\"%s\"", key);
    const char *at = strstr(json, quoted);
    if (at == NULL) return NULL;
    for (at += strlen(quoted); *at == ' ' || *at == ':'; at++) {}
    return at;
}

/* The JSON string that starts at *[at] (its opening quote), unescaped into a new C string; *[at] moves past it. */
static char *json_string(const char **at) {
    const char *p = *at + 1;
    char *out = malloc(strlen(p) + 1), *o = out;
    if (out == NULL) return NULL;
    for (; *p != '\0' && *p != '"'; p++) *o++ = (*p == '\\' && p[1] != '\0') ? *++p : *p;
    *o = '\0';
    *at = *p == '\0' ? p : p + 1;
    return out;
}

/* Reads what the stand-in knows of the base file [path] from its base.json: the version ("base_version": "1.2")
 * and the words ("words": {"word": "translation", ...}). */
static void read_base(const char *path) {
    char *json = zip_entry(path, "base.json");
    const char *version = json == NULL ? NULL : json_value(json, "base_version");
    if (version == NULL || sscanf(version, "\"%d.%d", &base_major, &base_minor) != 2) base_major = base_minor = -1;
    for (; word_count > 0; word_count--) {
        free(words[word_count - 1][0]);
        free(words[word_count - 1][1]);
    }
    current_word = 0;
    const char *at = json == NULL ? NULL : json_value(json, "words");
    while (at != NULL && *at != '\0' && word_count < MAX_WORDS) {
        at = strpbrk(at, "\"}");
        if (at == NULL || *at == '}') break;
        char *word = json_string(&at);
        at = strchr(at, '"');
        if (word == NULL || at == NULL) {
            free(word);
            break;
        }
        words[word_count][0] = word;
        words[word_count++][1] = json_string(&at);
    }
    free(json);
}

static int is_word(jint word) { return word >= 0 && word < word_count; }

/* The word that a path of the flat list names, [word] or its translation [word, 0], or -1. */
static jint word_at(JNIEnv *env, jintArray path) {
    jint at[2] = {-1, 0};
    jsize length = path == NULL ? 0 : (*env)->GetArrayLength(env, path);
    if (length == 1 || length == 2) (*env)->GetIntArrayRegion(env, path, 0, length, at);
    return is_word(at[0]) && at[1] == 0 ? at[0] : -1;
}

JNIEXPORT void JNICALL FN(setNeedDictionary)(JNIEnv *env, jobject self, jboolean need) {}

JNIEXPORT jboolean JNICALL FN(open)(JNIEnv *env, jobject self, jstring folder, jstring file) {
    const char *folder_chars = (*env)->GetStringUTFChars(env, folder, NULL);
    const char *file_chars = (*env)->GetStringUTFChars(env, file, NULL);
    char *path = malloc(strlen(folder_chars) + strlen(file_chars) + 1);
    if (path != NULL) {
        strcat(strcpy(path, folder_chars), file_chars);
        read_base(path);
        free(path);
    }
    (*env)->ReleaseStringUTFChars(env, folder, folder_chars);
    (*env)->ReleaseStringUTFChars(env, file, file_chars);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL FN(getTitle)(JNIEnv *env, jobject self) { return empty_string(env); }

JNIEXPORT jobject JNICALL FN(getVersion)(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "ru/telralor/mes/jni/Engine$VersionInfo");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(II)V");
    return (*env)->NewObject(env, cls, init, (jint) base_major, (jint) base_minor);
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

/* A word's one variant, the word itself; the list moves to it. */
JNIEXPORT jobjectArray JNICALL FN(getWordVariants)(JNIEnv *env, jobject self, jint list, jint word) {
    if (!is_word(word)) return empty_array(env, "java/lang/String");
    current_word = word;
    jobjectArray variants = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, variants, 0, (*env)->NewStringUTF(env, words[word][0]));
    return variants;
}

JNIEXPORT jintArray JNICALL FN(getWordVariantTypes)(JNIEnv *env, jobject self, jint list) { return empty_ints(env); }

JNIEXPORT jbyteArray JNICALL FN(getWordImage)(JNIEnv *env, jobject self, jint word, jint list) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jint JNICALL FN(getWordMaxSize)(JNIEnv *env, jobject self, jint word) { return 0; }

JNIEXPORT jint JNICALL FN(getEngineVersion)(JNIEnv *env, jobject self) { return ENGINE_VERSION; }

/* The first word that sorts at or after the text (the last word past them all); 0 with no words, which callers read
 * as "not found" and which still gives them a row to point at. */
JNIEXPORT jint JNICALL FN(getWordPositionByText__ILjava_lang_String_2)(JNIEnv *env, jobject self, jint list, jstring text) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    jint word = 0;
    while (word < word_count - 1 && strcmp(words[word][0], chars) < 0) word++;
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return word;
}

JNIEXPORT jint JNICALL FN(getWordPositionByText__Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring text) { return 0; }

JNIEXPORT jint JNICALL FN(getNumberOfWords)(JNIEnv *env, jobject self, jint list) { return word_count; }

/* Every word has its translation, the entry under it (path [word, 0]). */
JNIEXPORT jboolean JNICALL FN(hasTranslation)(JNIEnv *env, jobject self, jint list, jint word) { return is_word(word); }

JNIEXPORT jstring JNICALL FN(getContentInfo)(JNIEnv *env, jobject self, jint list, jintArray path) {
    return (*env)->NewStringUTF(env, "{\"error\":\"the base holds no content\"}");
}

JNIEXPORT jboolean JNICALL FN(setDeviceInfo)(JNIEnv *env, jobject self, jint screen_type, jint height, jint dpi) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL FN(getCurrentGlobalIndex)(JNIEnv *env, jobject self) { return -1; }

JNIEXPORT jintArray JNICALL FN(getCurrentPath)(JNIEnv *env, jobject self, jint list) {
    if (word_count == 0) return empty_ints(env);
    jintArray path = (*env)->NewIntArray(env, 1);
    (*env)->SetIntArrayRegion(env, path, 0, 1, &current_word);
    return path;
}

JNIEXPORT jintArray JNICALL FN(getPath)(JNIEnv *env, jobject self, jint list, jint index) { return empty_ints(env); }

JNIEXPORT jboolean JNICALL FN(isPathValid)(JNIEnv *env, jobject self, jint list, jintArray path) {
    return word_at(env, path) >= 0;
}

JNIEXPORT void JNICALL FN(goToByPath)(JNIEnv *env, jobject self, jint list, jintArray path) {
    if (word_at(env, path) >= 0) current_word = word_at(env, path);
}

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

/* Writes the word's page: the word, its translation and the link to the book's components. */
JNIEXPORT jboolean JNICALL FN(saveTranslation)(JNIEnv *env, jobject self, jint list, jint word, jstring file,
        jfloat scale, jfloat width, jfloat height, jboolean in_dialog, jboolean show_title, jboolean margins) {
    if (!is_word(word)) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    FILE *page = fopen(path, "w");
    (*env)->ReleaseStringUTFChars(env, file, path);
    if (page == NULL) return JNI_FALSE;
    fprintf(page, "<!DOCTYPE html>\n<html lang=\"ru\"><head><meta charset=\"utf-8\"></head>\n<body><h1>%s</h1><p>%s</p>\n"
            "<p><a href=\"javascript:android.getComponents()\">Компоненты книги</a></p></body></html>\n",
            words[word][0], words[word][1] == NULL ? "" : words[word][1]);
    return fclose(page) == 0;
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
