/*
 * Native part of the LED ticker (library "MainFragment"): fills the vertex colour buffer that
 * LedGeometry draws, one RGBA value for each vertex of each LED.
 */
#include <jni.h>

/* lit colours by GlRenderer.COLOR_RED, COLOR_GREEN, COLOR_BLUE, COLOR_YELLOW, COLOR_WHITE */
static const float LED_COLORS[5][3] = {
    {1.0f, 0.0f, 0.0f},
    {0.0f, 1.0f, 0.0f},
    {0.0f, 0.0f, 1.0f},
    {1.0f, 1.0f, 0.0f},
    {1.0f, 1.0f, 1.0f}
};

/* unlit LEDs keep this share of their colour, so the board stays visible */
#define UNLIT_SHADE 0.15f
/* the "dim" setting lights LEDs at half their brightness */
#define DIM_SHADE 0.5f

static void fillLed(float *led, int valuesPerLed, int colorIndex, float shade)
{
    const float *rgb = LED_COLORS[(colorIndex >= 0 && colorIndex < 5) ? colorIndex : 1];
    for (int v = 0; v + 3 < valuesPerLed; v += 4) {
        led[v] = rgb[0] * shade;
        led[v + 1] = rgb[1] * shade;
        led[v + 2] = rgb[2] * shade;
        led[v + 3] = 1.0f;
    }
}

/* The start-up data handed in here is hidden by the app; it is not decoded, and nothing is done with it. */
JNIEXPORT void JNICALL Java_com_taldeno_brisania_main_MainActivity_PCMainActivity(JNIEnv *env, jobject self, jobject context, jstring data)
{
}

JNIEXPORT void JNICALL Java_com_taldeno_brisania_main_GlRenderer_GlRendererSetLed(JNIEnv *env, jobject self, jobject bufferFloat, jint shape, jint valuesPerLed, jboolean blinkMode, jint colorIndex, jint offset)
{
    float *vertices = (float *) (*env)->GetDirectBufferAddress(env, bufferFloat);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, bufferFloat);
    if (vertices == NULL || offset < 0 || offset + valuesPerLed > capacity) {
        return;
    }
    fillLed(vertices + offset, valuesPerLed, colorIndex, blinkMode ? DIM_SHADE : 1.0f);
}

JNIEXPORT void JNICALL Java_com_taldeno_brisania_main_GlRenderer_GlRendererColorBuffer(JNIEnv *env, jobject self, jobject bufferByte, jobject bufferFloat, jint shape, jint valuesPerLed, jint scrollOffset, jint numRows, jint numColumns, jint textWidth, jint doPattern, jboolean scrollForward, jboolean blinkMode, jint colorIndex)
{
    const unsigned char *cells = (const unsigned char *) (*env)->GetDirectBufferAddress(env, bufferByte);
    float *vertices = (float *) (*env)->GetDirectBufferAddress(env, bufferFloat);
    if (cells == NULL || vertices == NULL
            || (jlong) numRows * textWidth > (*env)->GetDirectBufferCapacity(env, bufferByte)
            || (jlong) numRows * numColumns * valuesPerLed > (*env)->GetDirectBufferCapacity(env, bufferFloat)) {
        return;
    }
    /* wobble runs right to left while scrolling forward and left to right on the way back */
    int mode = (doPattern == 2) ? (scrollForward ? 0 : 1) : doPattern;
    float litShade = blinkMode ? DIM_SHADE : 1.0f;
    for (int r = 0; r < numRows; r++) {
        for (int c = 0; c < numColumns; c++) {
            int column;
            if (mode == 0) {
                column = c + scrollOffset - numColumns;
            } else if (mode == 1) {
                column = c + textWidth - scrollOffset;
            } else {
                column = c;
            }
            int lit = column >= 0 && column < textWidth && cells[r * textWidth + column] == 1;
            /* still blinking shows the lit LEDs on even offsets only */
            if (mode == 4 && (scrollOffset % 2) != 0) {
                lit = 0;
            }
            fillLed(vertices + (r * numColumns + c) * valuesPerLed, valuesPerLed, colorIndex, lit ? litShade : UNLIT_SHADE);
        }
    }
}
