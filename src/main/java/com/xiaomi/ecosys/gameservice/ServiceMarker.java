package com.xiaomi.ecosys.gameservice;

public interface ServiceMarker {
}
