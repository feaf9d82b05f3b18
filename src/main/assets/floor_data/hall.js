// Plain hall plan shared by the floor plan pages: a grid of stalls keyed by exhibitor id.
var STALLS = 12, COLS = 4, W = 90, H = 60, GAP = 14;

function stall(id) {
    var s = document.getElementById('stall_' + id);
    if (!s) {
        s = addStall(id);
    }
    return s;
}

function addStall(id) {
    var hall = document.getElementById('hall');
    var n = hall.getElementsByClassName('stall').length;
    var s = document.createElement('div');
    s.className = 'stall';
    s.id = 'stall_' + id;
    s.style.left = (GAP + (n % COLS) * (W + GAP)) + 'px';
    s.style.top = (GAP + Math.floor(n / COLS) * (H + GAP)) + 'px';
    s.textContent = 'Stall ' + id;
    s.onclick = function () { stallClicked(String(id)); };
    hall.appendChild(s);
    hall.style.height = (GAP + (Math.floor(n / COLS) + 1) * (H + GAP)) + 'px';
    return s;
}

function buildHall() {
    for (var i = 1; i <= STALLS; i++) {
        if (!document.getElementById('stall_' + i)) {
            addStall(i);
        }
    }
}

function centre(s) {
    return { x: s.offsetLeft + s.offsetWidth / 2, y: s.offsetTop + s.offsetHeight / 2 };
}

// Highlights one stall by exhibitor id.
function ClientSideMethod(id) {
    stall(id).className = 'stall selected';
}

// Marks the stalls of the given exhibitor ids, clearing earlier marks.
function put_cat_marker(ids) {
    var all = document.getElementsByClassName('stall');
    for (var i = 0; i < all.length; i++) {
        all[i].className = 'stall';
    }
    for (var j = 0; j < ids.length; j++) {
        stall(ids[j]).className = 'stall marked';
    }
}

// Draws the path between two stalls; each argument is "exhibitorId~name".
function DrawPath(from, to) {
    var a = stall(String(from).split('~')[0]), b = stall(String(to).split('~')[0]);
    a.className = 'stall selected';
    b.className = 'stall selected';
    var p = centre(a), q = centre(b);
    var line = document.getElementById('path');
    line.setAttribute('x1', p.x);
    line.setAttribute('y1', p.y);
    line.setAttribute('x2', q.x);
    line.setAttribute('y2', q.y);
    line.style.display = 'inline';
}
