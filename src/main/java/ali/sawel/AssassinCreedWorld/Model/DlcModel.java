/*
 * Plain holder for one DLC: its name and URL, in public fields.
 */
package ali.sawel.AssassinCreedWorld.Model;

// One DLC of DLC/<category>
public class DlcModel {

    public String DlcName, DlcUrl;

    public DlcModel(String DlcName, String DlcUrl) {
        this.DlcName = DlcName;
        this.DlcUrl = DlcUrl;
    }
}
