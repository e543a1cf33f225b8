var marked = null;

function mark(cell) {
    clear();
    marked = cell;
    cell.classList.add("marked");
}

function clear() {
    if (marked != null) marked.classList.remove("marked");
    marked = null;
}

function setTopMargin(px) {
    document.body.style.marginTop = px + "px";
}

function clearTopMargin() {
    document.body.style.marginTop = "";
}
