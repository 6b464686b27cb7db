package com.amap.api.location;

class f extends e {
    f(d tracker) {
        super(tracker);
    }
}
