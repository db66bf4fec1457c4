package checker;

import java.util.Vector;

/**
 * Holds DataItems and caches figure, area and cost. Every change to the items calls reset(), so a
 * cached value is never served for an older set of items.
 */
public class Label {

	private Vector collection;
	private double area;
	private double cost;
	private int figure; // number of items with a positive target value
	
	// getter of the figure
	public int getFigure() {		
		// A negative figure marks the cache as stale, since reset() sets -1 and a real count is
		// never negative.
		if (figure < 0) {
			figure = 0;
			for(int i=0; i < size(); i++) {
				if (this.get(i).getTargetValue() > 0) {
					figure++;					
				}
			}
		} 
		return figure;
	}
	
    /**
     * Mean of predicted confidence times target value, plus 2 * area - 1.
     */
	public double getCost() {
		if (cost == Double.NEGATIVE_INFINITY) {
			cost = 0;
			for(int i=0; i < size(); i++) {
				cost = cost + this.get(i).getPredictedConfidence() * this.get(i).getTargetValue();
			}
			// An empty label gives 0/0 here, so the cost is NaN.
			cost = cost / size();
			cost = cost + 2 * this.getArea() - 1;
		}
		return cost;
	}
	
	// invalidates the cached values
	private void reset() {
		cost = Double.NEGATIVE_INFINITY;
		area = Double.NEGATIVE_INFINITY;
		figure = -1;
	}

	//X axis is the false positive rate and Y the true
	public double getArea() {
		// Sums rectangles in stored item order: current TPR times the FPR step. Targets 1,0 give
		// area 1; targets 0,1 give 0.
		if (area != Double.NEGATIVE_INFINITY) {
			return area;
		}

		area = 0.0;
		int tp[] = new int[size()];
		int fp[] = new int[size()];
		int positive = 0;
		int negative = 0;

		// cumulative positive and negative counts
		for (int i = 0; i < size(); i++) {
			// Only a target of exactly 1 counts as positive here, while getFigure counts any
			// target above 0.
			if (this.get(i).getTargetValue() == 1) {
				positive++;
			} else {
				negative++;
			}
			tp[i] = positive;
			fp[i] = negative;
		}

		double tpr = 0.0;
		double fpr = 0.0;
		double nFpr = 0.0;

		for (int i = 0; i < size(); i++) {
			// With no positive or no negative items this divides zero by zero, and the area
			// becomes NaN.
			tpr = (double) tp[i] / positive;
			nFpr = (double) fp[i] / negative;
			area = area + tpr * (nFpr - fpr);

			fpr = nFpr;
		}
		return area;
	}
	
    /**
     * Create a new Label
     */
    public Label() {
    	reset();
        this.collection = new Vector();
    }

    /**
     * Return the size of this Label
     */
    public int size() {
        return this.collection.size();
    }
	
    /**
     * Add a new DataItem to this label
     */
    public void add(DataItem dataItem) {
    	reset();
        this.collection.add(dataItem);
    }
	
    /**
     * Get the i'th dataItem from this label
     */
    public DataItem get(int i) {
        return (DataItem)this.collection.get(i);
    }

    /**
     * Clear all entries
     */
    private void clear() { //empty the collection
    	reset();
        this.collection.clear();
    }
	
    /**
     * All this does is delegate to collection's equals method, with the other Label's collection.
     */
    public boolean equals(Object object) { 
    	// Compares only the stored items, so the cached values do not affect equality.
    	return object instanceof Label && this.collection.equals(((Label) object).collection);
	}

    public int hashCode() {
    	return this.collection.hashCode();
	}

}
