package cn.belrerio.zslc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
