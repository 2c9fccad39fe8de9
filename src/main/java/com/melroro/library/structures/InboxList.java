package com.melroro.library.structures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A main list of key nodes, each heading a chain of down nodes that hold further values for the
 * same key. Keys are compared with ==, so a lookup matches only the same key reference, not an
 * equal one.
 */
public class InboxList<K, T> implements Iterable<T>{

    private static class Node<K, T>{
        K key;
        T value;
        Node<K, T> next;
        Node<K, T> down;

        public Node(K key, T value, Node<K, T> next, Node<K, T> down){
            this.key = key;
            this.value = value;
            this.next = next;
            this.down = down;
        }
    }

    Node<K, T> head = null;

    /**
     * Appends the item at the bottom of start's down chain; the new node copies start's key. start
     * must not be null.
     */
    private void addDown(T _item, Node<K, T> start){

        Node<K, T> current = start;
        while(current.down != null){
            current = current.down;
        }
        current.down = new Node<>(start.key, _item, null, null);

    }


    /**
     * Sets start.next to its down node and repeats down the chain, so each node's next points at
     * the node below it and start's former next node is no longer linked from start.
     */
    private void flip(Node<K, T> start){
        Node<K, T> down = start.down;
        if(down == null){
            // nothing below, stop
        }else{
            start.next = down;
            flip(start.next);
        }
    }

    /**
     * Add item to the list of it's corresponding key, or add the item to the end of the main list
     * if it's the first value or if the key is not in the list.
     *
     * @param key   Index for the starting value for each list.
     * @param _item Value to add.
     */
    public void add(K key, T _item){

        // Linked list is empty, add to start
        if(head == null){
            addFirst(key, _item);

        }else{
            Node<K, T> current = head;

            // If the key is not in the list, add to end of list
            if(!this.containsKey(key)){
                while(current.next != null){
                    current = current.next;
                }
                current.next = new Node<>(key, _item, null, null);
            }else{
                // key found
                while(current != null){
                    // The loop does not stop at the first match; if addFirst put the key in twice,
                    // every matching node gets the item.
                    if(current.key == key)addDown(_item, current);
                    current = current.next;
                }
            }
        }
    }

    // used to push new key into list
    public void addFirst(K key, T _item){
        // No containsKey check here, so this can put a key into the main list a second time.
        head = new Node<>(key, _item, head, null);
    }

    public void clear(){
        head = null;
    }

    public boolean containsKey(K key){
        for(Node<K, T> current =this.head;current != null;current = current.next){
            if(current.key == key)return true;
        }
        return false;
    }


    /**
     * Returns only the top value of the first matching node, never a down value; null both when
     * the key is absent and when that value is null.
     */
    public T get(K key){
        for(Node<K, T> current = this.head;current != null;current = current.next){
            if(current.key == key)return current.value;
        }
        return null;
    }

    /**
     *
     * @param key
     * @return Null if key does not exist, otherwise the key's value followed by all of its down values.
     */
    public List<T> getList(K key){

        if(head == null)return null;
        // return the vertical relatives
        Node<K, T> matchingNode = head;
        // find the matching key
        while(true){
            if(matchingNode.key == key)break;
            // reached the end
            if(matchingNode.next == null)break;
            matchingNode = matchingNode.next;
        }
        // check if a key match has been found
        if(matchingNode.key != key){
            // The loop stops on either a match or the last node; this recheck tells the two apart.
            return null;
        }
        List<T> list = new ArrayList<>();

        // add main value
        list.add(matchingNode.value);

        // add all down values
        Node<K, T> current = matchingNode;
        while(current.down != null){
            current = current.down;
            list.add(current.value);
        }
        return list;
    }

    /**
     * Get the segment of this inbox list from the element with 'key'
     *
     * @param key Starting element key.
     */
    public InboxList<K, T> getSplit(K key){
        InboxList<K, T> splitIn = null;
        if(head == null)return null;

        Node<K, T> matchingNode = head;
        // find the matching key
        while(true){
            if(matchingNode.key == key)break;
            // reached the end
            if(matchingNode.next == null)break;
            matchingNode = matchingNode.next;
        }
        // check if a key match has been found
        if(matchingNode.key != key){
            return null;
        }
        // add the matching node
        splitIn = new InboxList<>();
        // The split is flat: the matched node and its down nodes become consecutive main nodes
        // with the same key and no down links. Nodes are new, values are the same references.
        splitIn.head = new Node<>(matchingNode.key, matchingNode.value, null, null);
        Node<K, T> splitCurrent = splitIn.head;

        // add all down nodes
        Node<K, T> current = matchingNode;
        while(current.down != null){
            current = current.down;
            splitCurrent.next = new Node<>(current.key, current.value, null, null);
            splitCurrent = splitCurrent.next;
        }
        return splitIn;
    }


    @Override
    public Iterator<T> iterator(){
        // For-each visits one value per main node; down values are skipped.
        return new HorizontalIterator();
    }

    /**
     * Iterates through only the main list (horizontal)
     */
    public class HorizontalIterator implements Iterator<T>{

        private Node<K, T> nextNode;

        public HorizontalIterator(){
            // Reads head once, so a later addFirst or clear is not seen by an iterator already
            // created.
            this.nextNode = head;
        }

        @Override
        public boolean hasNext(){
            return this.nextNode != null;
        }

        @Override
        public T next(){
            // throw if we reach the end
            if(!hasNext())throw new NoSuchElementException();
            T value = this.nextNode.value;
            this.nextNode = this.nextNode.next;
            return value;
        }

        /**
         * No func
         */
        @Override
        public void remove(){
        }
    }

}
