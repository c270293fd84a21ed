package galtetra;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class GameFragment extends Fragment implements GameCallback, View.OnClickListener {
    ImageView reel11, reel12, reel13, reel21, reel22, reel23, reel31, reel32, reel33, reel41, reel42, reel43;
    TextView betText, winText;
    Button spinButton, betButton, autoButton;
    private int winAmount;
    private int betAmount = 200;
    private int[] reelImages = {R.drawable.image3, R.drawable.image2, R.drawable.image1};
    private int[][] reelResults;
    private boolean autoSpin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, null);
        bindViews(view);
        return view;
    }


    private int[][] generateResults() {
        Random random = new Random();
        reelResults = new int[5][3];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 3; j++)
                reelResults[i][j] = random.nextInt(3);
        return reelResults;
    }

    private void bindViews(View view) {
        reel11 = view.findViewById(R.id.image11);
        reel12 = view.findViewById(R.id.image12);
        reel13 = view.findViewById(R.id.image13);
        reel21 = view.findViewById(R.id.image21);
        reel22 = view.findViewById(R.id.image22);
        reel23 = view.findViewById(R.id.image23);
        reel31 = view.findViewById(R.id.image31);
        reel32 = view.findViewById(R.id.image32);
        reel33 = view.findViewById(R.id.image33);
        reel41 = view.findViewById(R.id.image41);
        reel42 = view.findViewById(R.id.image42);
        reel43 = view.findViewById(R.id.image43);
        betText = view.findViewById(R.id.textViewBet);
        winText = view.findViewById(R.id.textViewWin);
        spinButton = view.findViewById(R.id.buttonSpin);
        spinButton.setOnClickListener(this);
        betButton = view.findViewById(R.id.buttonBet);
        betButton.setOnClickListener(this);
        autoButton = view.findViewById(R.id.buttonAuto);
        autoButton.setOnClickListener(this);
    }

    private void setButtonsEnabled(boolean enabled) {
        spinButton.setEnabled(enabled);
        betButton.setEnabled(enabled);
        autoButton.setEnabled(enabled);
    }

    private void showResults(int[][] reelResults) {
        reel11.setImageResource(reelImages[reelResults[0][0]]);
        reel12.setImageResource(reelImages[reelResults[0][1]]);
        reel13.setImageResource(reelImages[reelResults[0][2]]);
        reel21.setImageResource(reelImages[reelResults[1][0]]);
        reel22.setImageResource(reelImages[reelResults[1][1]]);
        reel23.setImageResource(reelImages[reelResults[1][2]]);
        reel31.setImageResource(reelImages[reelResults[2][0]]);
        reel32.setImageResource(reelImages[reelResults[2][1]]);
        reel33.setImageResource(reelImages[reelResults[2][2]]);
        reel41.setImageResource(reelImages[reelResults[3][0]]);
        reel42.setImageResource(reelImages[reelResults[3][1]]);
        reel43.setImageResource(reelImages[reelResults[3][2]]);
    }

    private void updateTexts() {
        winAmount = new Random().nextInt(1000);
        betAmount = 200;
        winText.setText("WIN: " + String.valueOf(winAmount));
        betText.setText("BET: " + String.valueOf(betAmount));
    }

    @Override
    public void onSpinTick() {
        showResults(generateResults());
    }

    @Override
    public void onSpinFinished() {
        updateTexts();
        if (autoSpin) {
            new SpinTask(this).execute();
        } else setButtonsEnabled(true);
    }

    @Override
    public void onSpinStarted() {
        setButtonsEnabled(false);
        autoButton.setEnabled(autoSpin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        autoSpin = false;
    }

    //Handles button clicks here.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSpin:
                new SpinTask(this).execute();
                break;
            case R.id.buttonBet:
                betAmount = 500;
                betText.setText("BET: " + String.valueOf(betAmount));
                break;
            case R.id.buttonAuto:
                autoSpin = !autoSpin;
                autoButton.setEnabled(autoSpin);
                if (!autoSpin) break;
                new SpinTask(this).execute();
                break;
        }
    }
}
