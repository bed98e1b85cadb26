/*
 * Plain holder for one character entry: name, image, description and date, set once by the
 * constructor.
 */
package ali.sawel.AssassinCreedWorld.Model;

// One character of character/<category>
public class CharacterModel {

    public String CharacterName, CharacterImage, CharacterDesc, CharacterDate;

    public CharacterModel(String CharacterName, String CharacterImage, String CharacterDesc, String CharacterDate) {
        this.CharacterName = CharacterName;
        this.CharacterImage = CharacterImage;
        this.CharacterDesc = CharacterDesc;
        this.CharacterDate = CharacterDate;
    }
}
