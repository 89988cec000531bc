/*
 * Replaces the native methods of Fresco's NativeMemoryChunk under Robolectric. Each allocation is
 * a Java byte array stored in a sorted map under its start address. Copies and reads find the
 * owning array with floorEntry and turn the address into an array offset. Every method is
 * synchronized on the class because the map and the address counter are shared static state.
 */
package com.alneren.youyou;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * The host's part for Fresco: a device runs Fresco's native memory chunks in libimagepipeline.so, which a plain JVM
 * can't load; this shadow (named in robolectric.properties) keeps each chunk in a Java array at a made-up address.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
    /**
     * Starts above zero and only grows, so a freed address is never handed out again.
     */
    private static long next = 4096;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // The 8-byte gap keeps chunks apart even at size 0. For example, 16 bytes at 4096 set next
        // to 4120.
        next += size + 8;
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        chunks.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunks.floorEntry(from);
        // With a chunk at 4096, the address 4100 maps to index 4 of that chunk's array.
        System.arraycopy(chunk.getValue(), (int) (from - chunk.getKey()), to, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunks.floorEntry(to);
        System.arraycopy(from, offset, chunk.getValue(), (int) (to - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        // Copying through a temporary buffer keeps overlapping ranges within one chunk correct.
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(from, bytes, 0, count);
        nativeCopyFromByteArray(to, bytes, 0, count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long from) {
        Map.Entry<Long, byte[]> chunk = chunks.floorEntry(from);
        return chunk.getValue()[(int) (from - chunk.getKey())];
    }
}
