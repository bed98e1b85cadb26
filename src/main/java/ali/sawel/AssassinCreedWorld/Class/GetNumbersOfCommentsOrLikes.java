/*
 * Reports live counts of a post's comments and likes and of a comment's replies, each as a string
 * from a value listener that fires again on every change. Each getter stores its reference and
 * listener in fields so RemoveListeners can detach them later. Calling the same getter twice on
 * one instance replaces the stored pair, so only the latest listener of that kind can then be
 * removed.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class GetNumbersOfCommentsOrLikes {

    /**
     * Each count keeps its own reference and listener, so that RemoveListeners can stop them. A
     * list row keeps one instance and stops its counts before it is bound to another item.
     */
    private DatabaseReference dbGetNumber, dbGetLikes, dbGetReplies;
    private ValueEventListener commentListener, likesListener, replyListener;

    //Comment Number
    public void  GetCommentNumber(String keyComment, final IGetNumbersForCommentsOrLikes getNumbersForCommentsOrLikes){


        // Each child of Comments/<keyComment> is one comment, so the count is the number of direct
        // children.
        dbGetNumber = FirebaseDatabase.getInstance().getReference("Comments").child(keyComment);

        // The returned listener is kept, because RemoveListeners needs this exact object to detach
        // it.
        commentListener = dbGetNumber.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String commentNumber ;

                if (dataSnapshot.exists()){

                    commentNumber = String.valueOf(dataSnapshot.getChildrenCount());

                }else {
                    // With no comments the node is missing and the count shown is "0".
                    commentNumber = "0";
                }

                getNumbersForCommentsOrLikes.GetNumber(commentNumber);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });



    }
    //Replies Number
    public void  GetReplyNumber(DatabaseReference postCommentRef,final IGetNumbersForCommentsOrLikes iGetNumbersForCommentsOrLikes){

        // The caller chooses which node holds the replies; its direct children are counted the
        // same way as comments.
        dbGetReplies = postCommentRef;
        replyListener = postCommentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String replyNumber ;

                if (dataSnapshot.exists()){

                    replyNumber = String.valueOf(dataSnapshot.getChildrenCount());

                }else {
                    // With no replies the callback receives a single space instead of "0", so a
                    // view bound to it shows blank.
                    replyNumber = " ";
                }
                iGetNumbersForCommentsOrLikes.GetNumber(replyNumber);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }
    //Likes Number
    public void  GetLikesNumber(String keyComment,final IGetNumbersForCommentsOrLikes getNumbersForCommentsOrLikes){


        // Likes are counted under Like/PostLike/<keyComment>, one child per like.
        dbGetLikes = FirebaseDatabase.getInstance().getReference("Like").child("PostLike")
                .child(keyComment);

        likesListener = dbGetLikes.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String Like ;

                if (dataSnapshot.exists()){

                    Like = String.valueOf(dataSnapshot.getChildrenCount());

                }else {
                    // A post without likes reports "0".
                    Like = "0";
                }

                getNumbersForCommentsOrLikes.GetNumber(Like);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });





    }

    // stops the counts this instance reports
    public void RemoveListeners(){
        // A getter that was never called leaves its listener null and is skipped, so this is safe
        // to call on a fresh instance. Only counts started on this instance are stopped.
        if (commentListener != null)
            dbGetNumber.removeEventListener(commentListener);
        if (likesListener != null)
            dbGetLikes.removeEventListener(likesListener);
        if (replyListener != null)
            dbGetReplies.removeEventListener(replyListener);
    }
}
