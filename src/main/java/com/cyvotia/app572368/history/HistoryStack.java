/*
 * Bounded navigation history made of a current entry plus older entries on a stack. pop discards
 * the current entry and makes the newest stacked one current, or returns null when nothing is
 * stacked.
 */
package com.cyvotia.app572368.history;

import java.util.Stack;

public final class HistoryStack {

	private Stack stack;
	private int capacity = 10;
	private HistoryEntry current;
	
	private final HistoryEntry spare = new HistoryEntry();
	
	public HistoryStack() {
		stack = new Stack();
	}

	
	public final HistoryEntry push(final String key,final String label, final int position){
		// The oldest entries are evicted first; with a current entry, the stack shrinks to 8, so
		// after the push 9 are stacked plus the new current, 10 in all.
		while( stack.size() + (current == null ? 0 : 1) >= capacity )
			stack.remove( stack.firstElement() );
		
		final HistoryEntry entry = new HistoryEntry();
		
		entry.key = key;
		entry.label = label;
		entry.position = position;
		
		if( current != null ) 
			stack.add(current);
			
		current = entry;
		
		return entry;
	}
	
	public final HistoryEntry pop(){
			if( stack.size() == 0)
				return null;
			
			current = (HistoryEntry) stack.pop();	
			
			return current;
	}
	
}
