/*
 * Plain enum with no fields, so callers branch by comparing the constant.
 */
package info.myun.ddhy.Album;

/**
 * 取图方式：拍照或相册
 */
public enum PictureSelectMode {
    CAMERA, ALBUM
}
