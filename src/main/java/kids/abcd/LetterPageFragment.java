/*
 * Fragment for one pager page that shows a letter's picture and word, both looked up by the
 * position stored in its arguments. Instances should come from newInstance, since onCreateView
 * reads the position back from those arguments and has no other source for it.
 */
package kids.abcd;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps4kids.abcd.R;

public class LetterPageFragment extends Fragment {

    private int position;
    private TextView letterText;

    private SingleShotImageView letterImage;

    public static final LetterPageFragment newInstance(String message, int position) {
        LetterPageFragment f = new LetterPageFragment();
        // The int constructor only sets the bundle's initial capacity; the position itself is
        // stored under its own key below.
        Bundle bdl = new Bundle(position);

        bdl.putString("NEW_INSTANCE",message);
        bdl.putInt("POSITION_FRAGMENT",position);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.single_item_pager, container, false);

        // Only the position is read back here. It must be a valid index into both
        // AlphabetSounds.drawableIds and AlphabetSounds.words.
        position =  getArguments().getInt("POSITION_FRAGMENT");
        letterImage = (SingleShotImageView) v.findViewById(R.id.image_letter_example);
        letterText = (TextView) v.findViewById(R.id.letter_text);

        // The font is loaded from assets each time the view is created, and the file name must
        // match the asset exactly.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arista 2.0 Alternate Regular.ttf");
        letterText.setTypeface(myTypeface);

        letterImage.setImageResource(AlphabetSounds.drawableIds[position]);
        letterText.setText(AlphabetSounds.words[position]);

        return v;
    }
}
