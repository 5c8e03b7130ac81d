/*
 * Navigation history record whose equality and hash use only key, so two entries with the same key
 * but different label or position are equal.
 */
package com.cyvotia.app572368.history;

public final class HistoryEntry {

	public String key;
	public String label;
	public int position;
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		final HistoryEntry other = (HistoryEntry) obj;
		
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}
	
	
}
