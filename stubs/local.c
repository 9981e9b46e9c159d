/*
 * Stand-in for the native side of the plug-in main.Local, which the browser loaded as the
 * plug-in's own library. Its settings come from the environment:
 *   LOCAL_SERVER_HOST  the central server's host ("*", not configured, when unset)
 *   LOCAL_SERVER_PORT  the central server's port (0 when unset)
 *   LOCAL_PORT         the port where the plug-in waits for its local programs (0 when unset)
 * runApplicationN starts the program at path with the AID and the local port as its arguments,
 * in the background.
 */
#include <jni.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

extern char **environ;

static jint port(const char *name)
{
	const char *value = getenv(name);
	return value ? atoi(value) : 0;
}

JNIEXPORT jstring JNICALL Java_main_Local_getServerHost(JNIEnv *env, jobject local)
{
	const char *host = getenv("LOCAL_SERVER_HOST");
	return (*env)->NewStringUTF(env, host ? host : "*");
}

JNIEXPORT jint JNICALL Java_main_Local_getServerPort(JNIEnv *env, jobject local)
{
	return port("LOCAL_SERVER_PORT");
}

JNIEXPORT jint JNICALL Java_main_Local_getLocalPort(JNIEnv *env, jobject local)
{
	return port("LOCAL_PORT");
}

JNIEXPORT void JNICALL Java_main_Local_runApplicationN(JNIEnv *env, jobject local,
		jstring path, jint aid, jint localport)
{
	char aidtext[16], porttext[16];
	const char *file = (*env)->GetStringUTFChars(env, path, NULL);
	char *argv[] = { (char *) file, aidtext, porttext, NULL };
	pid_t pid;
	int err;

	snprintf(aidtext, sizeof aidtext, "%d", (int) aid);
	snprintf(porttext, sizeof porttext, "%d", (int) localport);
	err = posix_spawn(&pid, file, NULL, NULL, argv, environ);
	if (err != 0)
		fprintf(stderr, "local: cannot start %s: %s\n", file, strerror(err));
	(*env)->ReleaseStringUTFChars(env, path, file);
}
