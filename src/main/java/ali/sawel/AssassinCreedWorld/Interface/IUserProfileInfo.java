/*
 * Callback carrying a profile's name, bio and image URL back.
 */
package ali.sawel.AssassinCreedWorld.Interface;

// Answer of GetUserProfile.GetProfile
public interface IUserProfileInfo {
    void GetProfile(String name, String bio, String imageUrl);
}
