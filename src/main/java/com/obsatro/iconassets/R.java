package com.obsatro.iconassets;

public final class R {

private R() {}

}
