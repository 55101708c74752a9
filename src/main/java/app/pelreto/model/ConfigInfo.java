/*
 * One config section. getValue reads it only when status is 1, and parses res as a JSON object of
 * subKey values. key is read only by toString.
 */
package app.pelreto.model;

public class ConfigInfo {
    private String res;
    private int status;
    private String key;

    public String getRes() {
        return res;
    }

    public int getStatus() {
        return status;
    }

    public void setKey(String key) { this.key =key; }

    public void setRes(String res) {
        this.res = res;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "status=" + status +
                ", res='" + res + '\'' +
                ", key=" + key +
                '}';
    }
}
