/*
 * Builds the vertex and index data for a rows-by-columns grid of cells, drawn either as inset
 * squares or as nine-triangle circle fans, and uploads both to OpenGL ES 1.1 buffer objects. The
 * constructor fills the vertex buffer, then the index buffer, then copies both into GL_STATIC_DRAW
 * buffers. Later, draw binds those buffers and pairs them with a per-vertex colour array supplied
 * by the caller. Cells are laid out row by row, so cell n owns vertices 4n..4n+3 for squares or
 * 10n..10n+9 for circles, and the colours must follow the same order. The constructor and draw
 * both need a GL context that is current on the calling thread.
 */
package com.taldeno.brisania.main;

import android.opengl.GLES11;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/*
 * "Led" matrix geometry for OpenGl ES 1.x GPU rendering
 */
public final class LedGeometry {
    /**
     * Cells are GRID_SIZE * 2 = 20 vertex units apart in x and y, and circle centres sit GRID_SIZE
     * units in from the cell corner.
     */
    public static final int GRID_SIZE = 10;
    public static final int MODE_SQUARE = 0;
    public static final int MODE_CIRCLE = 1;
    /**
     * The circle builders produce this many rim points and this many triangles per cell.
     */
    public static final int CIRCLE_SEGMENTS = 9;
    /**
     * A direct short buffer in native byte order that holds x,y pairs; the constructor uploads it,
     * and draw reads the buffer object rather than this buffer.
     */
    private ShortBuffer vertexBuffer = null;
    private ShortBuffer indexBuffer = null;
    /**
     * Number of indices handed to glDrawElements: 6 per square or 27 per circle, times the cell
     * count.
     */
    private int indexCount = 0;
    private int vertexBufferId = -1;
    private int indexBufferId = -1;
    /**
     * Any value other than the two mode constants leaves both buffers null, so the upload throws
     * and is logged, indexCount stays 0 and draw renders nothing.
     */
    private int mode = 0;

    /**
     * Each stage runs in its own try, so a failure is logged under its own code and the later
     * stages still run.
     */
    public LedGeometry(int rows, int columns, int mode) {
        try {
            this.mode = mode;
            try {
                if (this.mode == MODE_SQUARE) {
                    buildSquareVerticesFlat(rows, columns);
                } else if (this.mode == MODE_CIRCLE) {
                    buildCircleVertices(rows, columns);
                }
            }
            catch (Exception e) {
                Log.e("BRISANIA", "GLLA002" + e);
            }
            try {
                if (this.mode == MODE_SQUARE) {
                    buildSquareIndicesFlat(rows, columns);
                } else if (this.mode == MODE_CIRCLE) {
                    buildCircleIndices(rows, columns);
                }

            }
            catch (Exception e) {
                Log.e("BRISANIA", "GLLA003" + e);
            }
            // Generates and fills the two buffer objects only after both client buffers exist,
            // because glBufferData reads them here.
            try {
                IntBuffer bufferIds = IntBuffer.allocate(2);
                GLES11.glGenBuffers(2, bufferIds);
                this.vertexBufferId = bufferIds.get(0);
                this.indexBufferId = bufferIds.get(1);
                GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.vertexBufferId);
                // capacity() counts shorts while glBufferData takes bytes; for example 6 squares
                // give 6 * 4 * 2 = 48 shorts, or 96 bytes.
                GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, this.vertexBuffer.capacity() * 2, this.vertexBuffer, GLES11.GL_STATIC_DRAW);
                GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
                GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer.capacity() * 2, this.indexBuffer, GLES11.GL_STATIC_DRAW);
                // Unbinding resets the binding to 0, so later pointer calls made by other code
                // refer to client memory again.
                GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
                GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
            }
            catch (Exception e) {
                Log.e("BRISANIA", "GLLA009" + e);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA001" + e);
        }
    }

    /**
     * Performs the same upload as the end of the constructor; each call generates a new pair of
     * ids and overwrites the stored ones.
     */
    private void createBuffers() {
        try {
            IntBuffer bufferIds = IntBuffer.allocate(2);
            GLES11.glGenBuffers(2, bufferIds);
            this.vertexBufferId = bufferIds.get(0);
            this.indexBufferId = bufferIds.get(1);
            GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.vertexBufferId);
            GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, this.vertexBuffer.capacity() * 2, this.vertexBuffer, GLES11.GL_STATIC_DRAW);
            GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
            GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer.capacity() * 2, this.indexBuffer, GLES11.GL_STATIC_DRAW);
            GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
            GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA009" + e);
        }
    }

    /**
     * Appends one circle: the centre, then nine rim points at radius 10, each one the previous
     * offset rotated by the angle whose cosine and sine are cs and sn. It writes at the current
     * position and advances the position by 20 shorts, so the buffer must already have room.
     */
    private void putCircleVertices(float x, float y, float cs, float sn) {
        try {
            float x2 = 10.0f;
            float y2 = 0.0f;
            short vert[] = new short[20];
            vert[0] = (short)x;
            vert[1] = (short)y;
            int i = 0;
            int j = 2;
            while (i < 9) {
                vert[j] = (short)(x + x2);
                vert[j + 1] = (short)(y + y2);
                // Standard 2D rotation of the offset; for example the first offset (10, 0) becomes
                // (10 * cs, 10 * sn).
                float xn = cs * x2 - sn * y2;
                float yn = y2 * cs + x2 * sn;
                ++i;
                j += 2;
                x2 = xn;
                y2 = yn;
            }
            this.vertexBuffer.put(vert);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA005" + e);
        }
    }

    /**
     * Dispatches on mode; square mode builds the same layout as buildSquareVerticesFlat.
     */
    private void buildSquareVertices(int rows, int columns) {
        try {
            if (this.mode == MODE_SQUARE) {
                int vertexCount = columns * rows;
                // 4 vertices for each square, 2 values (x,y) each, short values
                int vertexBufferSize = vertexCount * 4 * 2 * 2;
                try {
                    ByteBuffer bb = ByteBuffer.allocateDirect(vertexBufferSize);
                    bb.order(ByteOrder.nativeOrder());
                    this.vertexBuffer = bb.asShortBuffer();
                    this.vertexBuffer.position(0);
                    short quad[] = new short[8];
                    int row = 0;
                    int col = 0;
                    for (int i = 0; i < vertexCount; ++i) {
                        if (col >= columns) {
                            col = 0;
                            ++row;
                        }
                        // vertex 0
                        quad[0] = (short) ((columns - ((float)col * GRID_SIZE * 2)) * -1.0f);
                        quad[1] = (short) ((rows - ((float)row * GRID_SIZE * 2)) * -1.0f);
                        // vertex 1
                        quad[2] = (short) (quad[0] + (GRID_SIZE * 2));
                        quad[3] = quad[1];
                        // vertex 2
                        quad[4] = quad[0];
                        quad[5] = (short) (quad[1] + (GRID_SIZE * 2));
                        // vertex3
                        quad[6] = quad[2];
                        quad[7] = quad[5];
                        // set borders
                        // set upper left border
                        quad[0] += 2;
                        quad[1] += 2;
                        // set upper right border
                        quad[2] -= 2;
                        quad[3] += 2;
                        // set lower left border
                        quad[4] += 2;
                        quad[5] -= 2;
                        // set lower right border
                        quad[6] -= 2;
                        quad[7] -= 2;
                        this.vertexBuffer.put(quad);
                        ++col;
                    }

                    this.vertexBuffer.position(0);
                }
                catch (Exception e) {
                    Log.e("BRISANIA", "GLLA006" + e);
                }
            } else if (this.mode == MODE_CIRCLE) {
                this.buildCircleVertices(rows, columns);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA002" + e);
        }
    }

    /**
     * The circle branch passes (dotsX, dotsY) as (rows, columns), and that order is harmless
     * because buildCircleIndices only uses their product.
     */
    private void buildSquareIndices(int dotsX, int dotsY) {
        try {
            if (this.mode == MODE_SQUARE) {
                int indexCount = dotsY * 6;
                indexCount *= dotsX;
                // 2 bytes per index value
                int indexBufferSize = indexCount * 2;
                try {
                    this.indexCount = indexCount;
                    ByteBuffer bb = ByteBuffer.allocateDirect(indexBufferSize);
                    bb.order(ByteOrder.nativeOrder());
                    this.indexBuffer = bb.asShortBuffer();
                    int vertex = 0;
                    for (int i = 0; i < indexCount; i += 6) {
                        this.indexBuffer.put(i, (short)vertex);
                        this.indexBuffer.put(i + 1, (short)(vertex + 1));
                        this.indexBuffer.put(i + 2, (short)(vertex + 2));
                        this.indexBuffer.put(i + 3, (short)(vertex + 2));
                        this.indexBuffer.put(i + 4, (short)(vertex + 1));
                        this.indexBuffer.put(i + 5, (short)(vertex + 3));
                        vertex += 4;
                    }
                    this.indexBuffer.position(0);
                }
                catch (Exception e) {
                    Log.e("BRISANIA", "GLLA008" + e);
                }
            } else if (this.mode == MODE_CIRCLE) {
                this.buildCircleIndices(dotsX, dotsY);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA003" + e);
        }
    }

    private void buildCircleVertices(int rows, int columns) {
        try {
            int vertexCount = columns * rows;
            // 10 vertices for each circle, 2 values (x,y) each, short values
            int vertexBufferSize = vertexCount * 10 * 2 * 2;
            ByteBuffer bb = ByteBuffer.allocateDirect(vertexBufferSize);
            bb.order(ByteOrder.nativeOrder());
            this.vertexBuffer = bb.asShortBuffer();
            this.vertexBuffer.position(0);
            // The rotation step between neighbouring rim points; only its cosine and its sine are
            // used.
            float dS = 0.6981316804885864f;
            float cS = (float)Math.cos(dS);
            float sN = (float)Math.sin(dS);
            int row = 0;
            int col = 0;

            for (int cell = 0; cell < vertexCount; ++cell) {
                if (col >= columns) {
                    col = 0;
                    ++row;
                }
                // vertex 0
                float x = (columns - ((float)col * GRID_SIZE * 2)) * -1.0f + (float)GRID_SIZE;
                float y = (rows - ((float)row * GRID_SIZE * 2)) * -1.0f + (float)GRID_SIZE;
                try {
                    // center plus 9 points on the rim (20 short values) for the 9 triangles of the closed circle
                    float x2 = 10.0f;
                    float y2 = 0.0f;
                    short vert[] = new short[20];
                    vert[0] = (short)x;
                    vert[1] = (short)y;
                    int i = 0;
                    int j = 2;
                    while (i < 9) {
                        // The (short) cast truncates toward zero, so 3.7 becomes 3 and -3.7
                        // becomes -3.
                        vert[j] = (short)(x + x2);
                        vert[j + 1] = (short)(y + y2);
                        float xn = cS * x2 - sN * y2;
                        float yn = y2 * cS + x2 * sN;
                        ++i;
                        j += 2;
                        x2 = xn;
                        y2 = yn;
                    }
                    this.vertexBuffer.put(vert);
                }
                catch (Exception e) {
                    Log.e("BRISANIA", "GLLA005" + e);
                }
                ++col;
            }

            this.vertexBuffer.position(0);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA004" + e);
        }
    }

    /**
     * Writes rows * columns quads in row-major order, 8 shorts each, each one the cell's 20-unit
     * square shrunk by 2 units on every side.
     */
    private void buildSquareVerticesFlat(int rows, int columns) {
        int vertexCount = columns * rows;
        // 4 vertices for each square, 2 values (x,y) each, short values
        int vertexBufferSize = vertexCount * 4 * 2 * 2;
        try {
            ByteBuffer bb = ByteBuffer.allocateDirect(vertexBufferSize);
            bb.order(ByteOrder.nativeOrder());
            this.vertexBuffer = bb.asShortBuffer();
            this.vertexBuffer.position(0);
            short quad[] = new short[8];
            int row = 0;
            int col = 0;
            for (int i = 0; i < vertexCount; ++i) {
                // col wraps once it reaches columns; with columns = 3 the cells run (0,0), (0,1),
                // (0,2), (1,0), and so on.
                if (col >= columns) {
                    col = 0;
                    ++row;
                }
                // vertex 0
                quad[0] = (short) ((columns - ((float)col * GRID_SIZE * 2)) * -1.0f);
                quad[1] = (short) ((rows - ((float)row * GRID_SIZE * 2)) * -1.0f);
                // vertex 1
                quad[2] = (short) (quad[0] + (GRID_SIZE * 2));
                quad[3] = quad[1];
                // vertex 2
                quad[4] = quad[0];
                quad[5] = (short) (quad[1] + (GRID_SIZE * 2));
                // vertex3
                quad[6] = quad[2];
                quad[7] = quad[5];
                // set borders
                // set upper left border
                quad[0] += 2;
                quad[1] += 2;
                // set upper right border
                quad[2] -= 2;
                quad[3] += 2;
                // set lower left border
                quad[4] += 2;
                quad[5] -= 2;
                // set lower right border
                quad[6] -= 2;
                quad[7] -= 2;
                this.vertexBuffer.put(quad);
                ++col;
            }

            // The relative put moved the position to the end, so rewinding here makes the upload
            // read from the first vertex.
            this.vertexBuffer.position(0);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA006" + e);
        }
    }

    /**
     * Emits 27 indices per circle as a fan around the centre. The first circle gives 1,2,0, 2,3,0,
     * up to 9,1,0, and each later circle is shifted by 10. The values are cast to short and read
     * as unsigned, so vertex numbers up to 65535 survive, which allows at most 6553 circles.
     */
    private void buildCircleIndices(int rows, int columns) {
        // 9 triangles to draw 1 closed circle
        // three indices to draw 1 triangle
        int indexCount = columns * 27;
        indexCount *= rows;
        // 2 bytes per index value
        int indexBufferSize = indexCount * 2;
        try {
            this.indexCount = indexCount;
            ByteBuffer bb = ByteBuffer.allocateDirect(indexBufferSize);
            bb.order(ByteOrder.nativeOrder());
            this.indexBuffer = bb.asShortBuffer();
            this.indexBuffer.position(0);
            int multiple = 0;
            int i = 0;
            while (i < indexCount) {
                int vertex = 1;
                int counter = 0;
                // border marks the end of this circle's 27 entries; the inner loop writes by
                // absolute index.
                int border = i + 27;
                for (int j = i; j < border; ++j) {
                    int tmpVertex = multiple + vertex;
                    // After two rim indices the third index is the centre. counter becomes -1 so
                    // that the increment brings it back to 0, and vertex steps back 2 so the next
                    // triangle starts at the previous second rim point.
                    if (counter >= 2) {
                        counter = -1;
                        vertex -= 2;
                        tmpVertex = multiple;
                    }
                    // Vertex 10 would be the next circle's centre, so the ninth triangle closes
                    // onto rim point 1.
                    if (vertex == 10) {
                        tmpVertex = multiple + 1;
                    }
                    this.indexBuffer.put(j, (short)tmpVertex);
                    ++vertex;
                    ++counter;
                }
                // Each circle owns 10 vertices: its centre plus nine rim points.
                multiple += 10;
                i = border;
            }
            this.indexBuffer.position(0);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA007" + e);
        }
    }

    /**
     * Each quad v..v+3 becomes triangles (v, v+1, v+2) and (v+2, v+1, v+3); the second square, for
     * example, gives 4,5,6,6,5,7. With 4 vertices per cell, the unsigned short range limits the
     * grid to 16384 squares.
     */
    private void buildSquareIndicesFlat(int rows, int columns) {
        int indexCount = rows * 6;
        indexCount *= columns;
        // 2 bytes per index value
        int indexBufferSize = indexCount * 2;
        try {
            this.indexCount = indexCount;
            ByteBuffer bb = ByteBuffer.allocateDirect(indexBufferSize);
            bb.order(ByteOrder.nativeOrder());
            this.indexBuffer = bb.asShortBuffer();
            int vertex = 0;
            for (int i = 0; i < indexCount; i += 6) {
                this.indexBuffer.put(i, (short)vertex);
                this.indexBuffer.put(i + 1, (short)(vertex + 1));
                this.indexBuffer.put(i + 2, (short)(vertex + 2));
                this.indexBuffer.put(i + 3, (short)(vertex + 2));
                this.indexBuffer.put(i + 4, (short)(vertex + 1));
                this.indexBuffer.put(i + 5, (short)(vertex + 3));
                vertex += 4;
            }
            this.indexBuffer.position(0);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA008" + e);
        }
    }

    /**
     * The array colors must hold 4 floats (RGBA) for each vertex, in the same order as the vertex
     * buffer: 4 per square or 10 per circle. It is read from client memory, not from a buffer
     * object.
     */
    public final void draw(FloatBuffer colors) {
        try {
            GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
            GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
            // The colour pointer is set before any array buffer is bound, because a pointer given
            // while one is bound is taken as an offset into it.
            GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, colors);
            GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.vertexBufferId);
            // Offset 0 into the bound buffer object, with tightly packed x,y shorts.
            GLES11.glVertexPointer(2, GLES11.GL_SHORT, 0, 0);
            GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
            GLES11.glDrawElements(GLES11.GL_TRIANGLES, this.indexCount, GLES11.GL_UNSIGNED_SHORT, 0);
            // Unbinding and disabling restore the state that draw found, so other drawing code
            // doesn't inherit these arrays.
            GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
            GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
            GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
            GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "GLLA010" + e);
        }
    }

}
