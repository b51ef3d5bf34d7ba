package com.example.ltl.remotecalls;

import com.example.ltl.objects.TextRemote;

import h.e0;

import java.util.List;

import k.b0.f_2;
import k.b0.y;
import k.d_2;

/**
 * Two remote calls. Each takes its target address as a string argument.
 */
public interface GetTextRemote {

    @f_2
    d_2<List<TextRemote>> getTextData(@y String url);

    @f_2
    d_2<e0> getContentText(@y String contentTextUrl);

}
