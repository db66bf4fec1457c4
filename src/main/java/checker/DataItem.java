package checker;

/**
 * One item of a Label: a predicted confidence and a target value (1 marks a positive).
 */
public class DataItem {

	private double predictedConfidence;
	private int targetValue;

	public DataItem(double predictedConfidence, int targetValue) {
		this.predictedConfidence = predictedConfidence;
		this.targetValue = targetValue;
	}

	public double getPredictedConfidence() {
		return predictedConfidence;
	}

	public int getTargetValue() {
		return targetValue;
	}

}
