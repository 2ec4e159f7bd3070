package com.dorsaren.core;

public final class R {
}
