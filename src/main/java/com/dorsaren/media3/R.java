package com.dorsaren.media3;

public final class R {
}
