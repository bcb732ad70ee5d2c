package com.bumptech.glide.load;

import a3.f_2;

import d3.v_2;

import java.io.IOException;

/**
 * b builds a v_2 of Z from a T source at the given width and height.
 */
public interface e_2<T, Z> {
    boolean a(T source, f_2 options) throws IOException;

    v_2<Z> b(T source, int width, int height, f_2 options) throws IOException;
}
