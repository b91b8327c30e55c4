/*
 * Mutable holder in which img carries either a URL or a base64 payload, so callers must check type
 * before deciding how to read it.
 */
package info.myun.ddhy.Bean;

/**
 * 保存图片参数：type 1 为图片地址，其余为 base64
 */
public class SaveImageModel {

    private int type;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
