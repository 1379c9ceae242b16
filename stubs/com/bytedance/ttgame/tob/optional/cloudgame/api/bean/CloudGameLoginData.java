// Stand-in for ByteDance's cloud-game login data.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGameLoginData {
}
