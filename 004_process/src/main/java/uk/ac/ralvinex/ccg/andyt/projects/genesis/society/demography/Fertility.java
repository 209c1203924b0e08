package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography;

public class Fertility {

    /** Annual likelihood of conception for the ages 15-19, 20-24, ..., 45-49. */
    private static final double[] _AnnualFertility = {0.03, 0.08, 0.11, 0.11, 0.06, 0.015, 0.002};

    /** Daily likelihood of conception at _Age in whole years; 0 outside 15 to 49. */
    public double get_Fertility_Female(int _Age) {
        if (_Age < 15 || _Age > 49) {
            return 0d;
        }
        return _AnnualFertility[(_Age - 15) / 5] / 365d;
    }
}
