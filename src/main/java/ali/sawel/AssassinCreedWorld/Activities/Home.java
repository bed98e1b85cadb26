/*
 * Hosts the main screen: a navigation drawer and, for a signed-in user, a three-tab pager of post
 * feeds and news; without a user id it shows the account fragment instead. The launching intent
 * can carry a page extra. This extra either routes to the account fragment or opens the comment or
 * reply screen on top of the pager, passing on the post and comment ids. Fragments shown through
 * displayFragment replace whatever the app_bar container holds. Back first closes an open drawer
 * and otherwise asks to exit through a pop-up.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.CheckUserInDatabase;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Class.PopUpMessages;
import ali.sawel.AssassinCreedWorld.Fragment.AccountFragment;
import ali.sawel.AssassinCreedWorld.Fragment.GetPostsFragment;
import ali.sawel.AssassinCreedWorld.Fragment.MyFollowingPostsFragment;
import ali.sawel.AssassinCreedWorld.Fragment.NewsFragment;
import ali.sawel.AssassinCreedWorld.Fragment.WallpaperFragment;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private String page;
    private String post_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_home);
        } catch (Exception e) {

        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Subscribes this device to the messaging topic named video each time this screen is
        // created.
        FirebaseMessaging.getInstance().subscribeToTopic("video");

        initDrawerlayout(toolbar);
        // A null user id means no one is signed in, so the pager and the database check are
        // skipped and only the account fragment is shown.
        if (IsLogIn.GetCurrentUserId() == null) {
            displayFragment(new AccountFragment());
        } else {
        // Reached only with a signed-in user; initViewPager reads the launching intent's extras to
        // decide what to show.
        initViewPager();
        CheckUserInDatabase.CheckIfUserIsInDatabase(IsLogIn.GetCurrentUserId(), getApplicationContext());
        }

    }

    //init mSectionsPagerAdapter after check if log in
    private void initViewPager() {
        Intent intent = getIntent();
        page = intent.getStringExtra("page");
        post_id = intent.getStringExtra("id");

        // A page of "account" shows the account fragment and builds no pager; a null page or any
        // other value builds the pager first.
        if (page != null && page.equals("account")) {
            displayFragment(new AccountFragment());
        } else {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);

            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
            // A comment or reply page opens that screen on top of the pager, so going back returns
            // to the feeds; any other value does nothing more.
            if (page != null) {
                if (page.equals("comment")) {

                    // Comments receives the post id under the key id.
                    Intent commentIntent = new Intent(this, Comments.class);
                    commentIntent.putExtra("id", post_id);
                    this.startActivity(commentIntent);
                } else if (page != null)
                    if (page.equals("reply")) {
                        // The reply screen gets the post id, the comment id, the comment author's
                        // id as receiver_user_id and that comment's text, all taken from the
                        // launching intent's extras.
                        Intent replyIntent = new Intent(this, Comment_Edit_Reply.class);
                        replyIntent.putExtra("post_id", post_id);
                        replyIntent.putExtra("comment_id", intent.getStringExtra("comment_id"));
                        replyIntent.putExtra("receiver_user_id", intent.getStringExtra("original_user_id"));
                        replyIntent.putExtra("comment", intent.getStringExtra("original_comment_text"));

                        startActivity(replyIntent);
                    }
            }
        }
    }

    private void initDrawerlayout(Toolbar toolbar) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is open or closed.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    public void displayFragment(Fragment fragment) {

        // Replacing the app_bar container swaps out what it held; commit schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.app_bar, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            PopUpMessages popUpMessages = new PopUpMessages();
            // Any back press with the drawer closed shows the exit prompt instead of finishing the
            // activity directly.
            popUpMessages.ExitingAlertMessage(getApplicationContext(), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // nav_camera restarts Home by finishing this instance and starting a new one, which
        // rebuilds the pager; without a user id it shows a sign-in prompt and the account
        // fragment.
        if (id == R.id.nav_camera) {
            if (IsLogIn.GetCurrentUserId() == null) {
                Toast.makeText(getApplicationContext(), "Log in First",
                        Toast.LENGTH_SHORT).show();
                displayFragment(new AccountFragment());
            } else {
                this.finish();
                startActivity(new Intent(Home.this, Home.class));
            }
        } else if (id == R.id.nav_gallery) {
            displayFragment(new WallpaperFragment());
        } else if (id == R.id.nav_account) {
                displayFragment(new AccountFragment());
        } else if (id == R.id.nav_Videos) {
                startActivity(new Intent(Home.this, Videos.class));
        } else if (id == R.id.nav_History) {
            startActivity(new Intent(Home.this, History.class));
        } else if (id == R.id.nav_discover) {
            // Discover is offered only to a signed-in user, because DiscoverFriends needs a user
            // id to build its following reference.
            if (IsLogIn.GetCurrentUserId() == null) {
                Toast.makeText(getApplicationContext(), "Log in First",
                        Toast.LENGTH_SHORT).show();
                displayFragment(new AccountFragment());
            } else
                startActivity(new Intent(Home.this, DiscoverFriends.class));
        } else if (id == R.id.nav_Assassin) {
            startActivity(new Intent(Home.this, AllAssassin.class));
        }else if (id == R.id.nav_Media) {
            startActivity(new Intent(Home.this, Media.class));
        }else if (id == R.id.nav_settings) {
            startActivity(new Intent(Home.this, SettingsActivity.class));
        }
        // The drawer is closed after every item, including those that start another activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Supplies the three pager pages by position; getItem is asked for a page's fragment only when
     * the pager first needs it.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:

                    return new GetPostsFragment();

                case 1:

                    return new MyFollowingPostsFragment();

                case 2:

                    return new NewsFragment();

            }
            // Not reached for positions 0 to 2, the only positions that getCount allows.
            return null;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem, or the pager would get null for any extra page.
            return 3;
        }
    }
}
